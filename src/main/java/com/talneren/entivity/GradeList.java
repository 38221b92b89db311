/*
 * An empty class with no fields or methods.
 */
package com.talneren.entivity;

public class GradeList {
}
