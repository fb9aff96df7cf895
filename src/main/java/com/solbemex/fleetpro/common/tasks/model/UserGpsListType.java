package com.solbemex.fleetpro.common.tasks.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token that keeps the List<UserGps> element type for deserialization.
 */
final class UserGpsListType extends TypeToken<List<UserGps>> {
}
