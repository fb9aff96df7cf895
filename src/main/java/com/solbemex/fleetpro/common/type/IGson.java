/*
 * Empty interface declaring no methods; implementing it adds no behaviour.
 */
package com.solbemex.fleetpro.common.type;

public interface IGson {
}
