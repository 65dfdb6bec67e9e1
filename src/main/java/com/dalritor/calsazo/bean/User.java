/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.dalritor.calsazo.bean;

public class User {
}
