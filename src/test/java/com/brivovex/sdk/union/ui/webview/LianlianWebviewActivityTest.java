/*
 * Checks how the wap pay activity routes a URL. An http URL is loaded into its WebView, and the
 * script interface's pay result finishes the page. An alipays: or weixin: URL is sent out as a
 * VIEW intent, both at launch and when followed inside the page. setUp makes intent resolution
 * strict and registers a handler for Alipay only. The WeChat link then resolves to nothing, so the
 * activity shows a toast and, at launch, finishes.
 */
package com.brivovex.sdk.union.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wap pay page: web links load in the page, app links go to their apps. */
@RunWith(RobolectricTestRunner.class)
public class LianlianWebviewActivityTest {
    /**
     * The shadow WebView only records the URL it is asked to load, so this address never has to
     * answer.
     */
    private static final String PAGE = "http://127.0.0.1:9/wap/pay";
    private static final String ALIPAY = "alipays://platformapi/startapp?appId=1";
    private static final String WECHAT = "weixin://wap/pay?prepayid=1";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Unresolvable intents throw, as on a device: only Alipay is installed.
        shadowOf(app).checkActivities(true);
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayEntry";
        // The handler is registered for a VIEW intent on the ALIPAY URI only. The weixin URI gets
        // no handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ALIPAY)), alipay);
    }

    /**
     * Puts the URL in PARAM_URL and runs create, start and resume through setup(). onCreate has
     * therefore already acted on the URL when this returns.
     */
    private LianlianWebviewActivity open(String url) {
        return Robolectric.buildActivity(LianlianWebviewActivity.class,
                new Intent(app, LianlianWebviewActivity.class).putExtra(LianlianWebviewActivity.PARAM_URL, url)).setup().get();
    }

    /**
     * The WebView is taken as the first child of the content view.
     */
    private static WebView web(LianlianWebviewActivity page) {
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void webPageLoadsAndItsPayResultClosesIt() {
        LianlianWebviewActivity page = open(PAGE);
        assertEquals(PAGE, shadowOf(web(page)).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        ((LianlianWebviewActivity.LianLianJavaInterface) shadowOf(web(page)).getJavascriptInterface("android")).onPayResult(0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void appLinksGoToTheirAppsAndMissingWeChatIsTold() {
        LianlianWebviewActivity page = open(ALIPAY);
        // An app link given at launch goes to startActivity with its URI as data, and nothing is
        // loaded into the WebView.
        assertEquals(ALIPAY, shadowOf(page).getNextStartedActivity().getDataString());
        assertNull(shadowOf(web(page)).getLastLoadedUrl());

        page = open(WECHAT);
        // No activity resolves the weixin intent, so the launch ends with the toast and the
        // activity finishing.
        assertEquals("未安装微信，请检查", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        // Links followed inside the page: web links stay, app links leave.
        page = open(PAGE);
        WebView web = web(page);
        // false leaves an http link to the WebView. true means the client dealt with the link
        // itself, by starting an intent or by showing the toast.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "?step=2"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ALIPAY));
        assertEquals(ALIPAY, shadowOf(page).getNextStartedActivity().getDataString());
        // Cleared so that the check below cannot pass on the toast left over from the WeChat
        // launch earlier in this test.
        ShadowToast.reset();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WECHAT));
        assertEquals("未安装微信，请检查", ShadowToast.getTextOfLatestToast());
    }
}
