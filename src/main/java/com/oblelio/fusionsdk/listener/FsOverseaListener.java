package com.oblelio.fusionsdk.listener;

/** 海外版融合SDK回调监听器 */
public interface FsOverseaListener {
}
