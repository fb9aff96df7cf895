/*
 * Declares a request with no fields of its own. Its implicit constructor leaves method null until
 * setMethod is called.
 */
package com.solbemex.fleetpro.common.request;

public class ResetDriverIdRequest extends ServiceRequest {
}
