package com.wf.sdk.obj;

/**
 * Handed to the game when the SDK has finished initialising.
 */
public class WFInitResult {
}
