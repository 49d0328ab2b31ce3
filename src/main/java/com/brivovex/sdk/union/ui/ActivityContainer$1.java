/*
 * Handles a click on an ActivityContainer: when the container's action code is 38 it first shows
 * the bulletin, then it always finishes the container.
 */
package com.brivovex.sdk.union.ui;

import android.view.View;

class ActivityContainer$1 extends NoDoubleClickListener {
    final ActivityContainer container;
    ActivityContainer$1(ActivityContainer container) {
        this.container = container;
    }

    @Override
    public void onNoDoubleClick(View v) {
        if (ActivityContainer.getActionCode() == 38) {
            BulletinFragment.showBulletin(ActivityContainer.getActivity());
        }

        this.container.finish();
    }
}
