/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package com.cydaren.team.api;

public class ApiPlaceholder {
}
