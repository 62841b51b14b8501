/*
 * Declares no members; being final, it cannot be extended to add any.
 */
package com.dravetia.netmanagerlib;

public final class Attributes {
}
