package com.solbemex.fleetpro.common.tasks.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token that keeps the List<TaskUserEvent> element type for deserialization.
 */
final class TaskUserEventListType extends TypeToken<List<TaskUserEvent>> {
}
