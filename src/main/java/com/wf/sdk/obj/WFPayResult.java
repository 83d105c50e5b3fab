package com.wf.sdk.obj;

/**
 * Handed to the game when a payment has succeeded.
 */
public class WFPayResult {
}
