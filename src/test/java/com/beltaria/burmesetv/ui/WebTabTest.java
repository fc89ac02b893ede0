/*
 * One Robolectric test hosts WebFragment in a bare activity as a guest and checks the site it
 * loads, that mixed content is never allowed, and the script it evaluates when a page finishes.
 * The test calls the fragment's WebViewClient itself, since ShadowWebView renders nothing and
 * fires no page callbacks. Card bodies are hidden on both runs, while the member overlay appears
 * for the guest and goes once a subscription is saved.
 */
package com.beltaria.burmesetv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.fragment.app.FragmentActivity;
import com.beltaria.burmesetv.R;
import com.beltaria.burmesetv.auth.AuthManager;
import com.beltaria.burmesetv.models.SubscriptionInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTabTest {
    @Test
    public void loadsSiteAndInjectsMemberBannerOnlyForNonMembers() {
        AuthManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        AuthManager.logout();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebFragment.Companion.newInstance()).commitNow();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://stream.example/", shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        WebViewClient client = shadow.getWebViewClient();
        client.onPageFinished(webView, "https://stream.example/");
        assertTrue(shadow.getLastEvaluatedJavascript().contains("memberOverlay"));
        assertTrue(shadow.getLastEvaluatedJavascript().contains(".card-body { display: none"));

        // Saving an active subscription alone, with no login, is enough to drop the overlay on the
        // next page finish.
        AuthManager.saveSubscription(new SubscriptionInfo(1, "2026-01-01", "2027-01-01", 30, "active"));
        client.onPageFinished(webView, "https://stream.example/");
        assertFalse(shadow.getLastEvaluatedJavascript().contains("memberOverlay"));
        assertTrue(shadow.getLastEvaluatedJavascript().contains(".card-body { display: none"));
        AuthManager.logout();
    }
}
