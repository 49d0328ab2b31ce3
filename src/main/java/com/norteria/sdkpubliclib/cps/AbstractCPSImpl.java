/*
 * Gives every CPSSDKInterface callback an empty body, so a subclass overrides only the events it
 * reports. Its one piece of state is the CPSBean passed to applicationInitParams, which subclasses
 * read back through getCpsBean. The channel queries default to false and null. initOaid leaves its
 * listener uncalled.
 */
package com.norteria.sdkpubliclib.cps;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractCPSImpl implements CPSSDKInterface {

    /**
     * Null until applicationInitParams runs, and replaced on every later call.
     */
    private CPSBean cpsBean;

    @Override
    public void applicationInitParams(CPSBean cpsBean) {
        this.cpsBean = cpsBean;

    }

    @Override
    public void activateEvent() {

    }

    @Override
    public void startApp(Activity activity) {

    }

    @Override
    public void exitAPP() {

    }

    @Override
    public void roleCreateEvent(String gameAccount, RoleParameter roleParameter) {

    }

    @Override
    public void roleUpgradeEvent(int level, String gameAccount, RoleParameter roleParameter) {

    }

    @Override
    public void beginGame(String gameID, RoleParameter roleParameter) {

    }

    @Override
    public void onSelectServerPage(String gameAccount) {

    }

    @Override
    public void onCreateRolePage(String gameAccount){

    }
    @Override
    public void onCreate() {
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void requestPermissionResult() {

    }




    /**
     * Returns false unless overridden, and channelId below returns null, so both need overriding
     * together.
     */
    @Override
    public boolean userChannelId(Context context) {
        return false;
    }

    @Override
    public String channelId(Context context) {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    public CPSBean getCpsBean() {
        return cpsBean;
    }

    @Override
    public void initOaid(Context context, CPSSDKInterface.CPSCallbackListener<CPSSDKInterface.DeviceIdCallBack> cpsCallbackListener) {
    }
}
