/*
 * Captures the generic type List<Task> so Gson can build Task elements from a JSON array.
 */
package com.solbemex.fleetpro.common.tasks.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TaskListTypeToken extends TypeToken<List<Task>> {
}
