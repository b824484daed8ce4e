package com.bun.miitmdid.interfaces;

/** STAND-IN for the MSA SDK's id supplier. */
public interface IdSupplier {

	String getOAID();
}
