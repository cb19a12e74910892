package com.fenbemex.inovel.constant;

/**
 * Holder of broadcast action names; BroadcastHelper implements it and names no constant of it.
 */
public interface BroadcastConstant {
}
