/*
 * An empty type that declares no fields or methods.
 */
package com.talneren.entivity;

public class UpdataEntivity {
}
