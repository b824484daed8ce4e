package com.bun.miitmdid.interfaces;

/** STAND-IN for the MSA SDK's id callback. */
public interface IIdentifierListener {

	void OnSupport(boolean isSupport, IdSupplier supplier);
}
