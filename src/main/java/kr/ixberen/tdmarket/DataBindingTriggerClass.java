/*
 * Declares an empty public class with no fields, methods or state.
 */
package kr.ixberen.tdmarket;

public class DataBindingTriggerClass {
}
