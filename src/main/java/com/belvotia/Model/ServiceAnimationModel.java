/*
 * Empty class with no fields and no methods.
 */
package com.belvotia.Model;

public class ServiceAnimationModel {
}
