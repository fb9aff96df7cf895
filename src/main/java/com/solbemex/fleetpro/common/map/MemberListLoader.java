/*
 * Runnable that starts an image download task bound to the map fragment for the given user and
 * group ids.
 */
package com.solbemex.fleetpro.common.map;

import com.solbemex.fleetpro.common.image.ImageMultiDownloadTask;

import java.util.Vector;

class MemberListLoader implements Runnable {
    final GMapFragment fragment;
    final Vector userIds;
    final Vector groupIds;

    MemberListLoader(GMapFragment fragment, Vector userIds, Vector groupIds) {
        this.fragment = fragment;
        this.userIds = userIds;
        this.groupIds = groupIds;
    }

    @Override
    public void run() {
        ImageMultiDownloadTask imageMultiDownloadTask = new ImageMultiDownloadTask(fragment);
        // A new task is built on every run, and both vectors go in as one array: user ids first,
        // then group ids.
        imageMultiDownloadTask.execute(new Vector[]{userIds, groupIds});
    }
}
