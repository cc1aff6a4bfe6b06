/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.valtetor;

public class DataBindingTriggerClass {
}
