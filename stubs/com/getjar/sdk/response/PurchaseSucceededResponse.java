/*
 * Stand-in for the GetJar SDK's purchase result, which no package registry serves. The GetJar
 * stand-in never sends one; only a test hands one to the receiver.
 */
package com.getjar.sdk.response;

import java.io.Serializable;

public class PurchaseSucceededResponse implements Serializable {
}
