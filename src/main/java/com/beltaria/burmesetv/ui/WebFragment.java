/*
 * Hosts a WebView that opens one fixed page, restyles it by injected JavaScript once it loads, and
 * handles in-page fullscreen video. onViewCreated binds the progress bar and WebView, setupWebView
 * sets the settings and both clients, and loadUrl starts the load, so the clients are in place for
 * the first page's events. Each finished page gets a script shaped by hasActivePlan, read from
 * AuthManager at that moment, so a plan change applies from the next page load. The lifecycle
 * methods pass pause, resume and destroy to the WebView, and canGoBack and goBack expose its
 * history.
 */
package com.beltaria.burmesetv.ui;

import com.beltaria.burmesetv.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.beltaria.burmesetv.auth.AuthManager;
import com.beltaria.burmesetv.models.PlanInfo;
import com.beltaria.burmesetv.models.SubscriptionInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WebFragment extends Fragment {
   /**
    * Fixed start page; every fragment instance loads the same address.
    */
   private static final String WEB_URL = "https://stream.example/";
   public static final WebFragment.Companion Companion = new WebFragment.Companion(null);
   /**
    * Both views are set in onViewCreated; every method that reads them throws an
    * uninitialized-property error if run before that.
    */
   private ProgressBar progressBar;
   private WebView webView;

   /**
    * True if the stored plan is premium or the subscription status equals active exactly; with
    * both null it is false. E.g. plan null with status active gives true, a premium plan with
    * status expired also gives true, and status Active alone gives false since areEqual is
    * case-sensitive.
    */
   private final boolean hasActivePlan() {
      AuthManager manager = AuthManager.INSTANCE;
      PlanInfo plan = manager.getPlan();
      SubscriptionInfo subscription = manager.getSubscription();
      boolean active;
      if ((plan == null || !plan.isPremium()) && (subscription == null || !Intrinsics.areEqual(subscription.getStatus(), "active"))) {
         active = false;
      } else {
         active = true;
      }

      return active;
   }

   private final void loadUrl() {
      WebView webView = this.webView;
      if (webView != null) {
         // Nothing in this class changes which page loads first.
         webView.loadUrl(WEB_URL);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("webView");
         throw null;
      }
   }

   @SuppressLint("SetJavaScriptEnabled")
   private final void setupWebView() {
      WebView webView = this.webView;
      if (webView != null) {
         WebSettings settings = webView.getSettings();
         // evaluateJavascript in onPageFinished only runs with JavaScript enabled, and the page's
         // own player needs it too; DOM storage lets the page keep its local storage.
         settings.setJavaScriptEnabled(true);
         settings.setDomStorageEnabled(true);
         // Together these fit the page's layout width to the screen when it first shows.
         settings.setLoadWithOverviewMode(true);
         settings.setUseWideViewPort(true);
         // Pinch zoom stays available while the on-screen zoom buttons are hidden.
         settings.setBuiltInZoomControls(true);
         settings.setDisplayZoomControls(false);
         settings.setCacheMode(WebSettings.LOAD_DEFAULT);
         // Lets media start without a user tap, which the injected auto-play step depends on along
         // with muting the video first.
         settings.setMediaPlaybackRequiresUserGesture(false);
         settings.setAllowFileAccess(true);
         // A secure page may not load any insecure sub-resource.
         settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
         WebView target = this.webView;
         if (target != null) {
            // The anonymous client keeps a reference to this fragment, which lets it read the
            // progress bar and plan state on each page event.
            target.setWebViewClient(new WebViewClient() {
               @Override
               public void onPageFinished(WebView view, String url) {
                  super.onPageFinished(view, url);
                  ProgressBar bar = WebFragment.this.progressBar;
                  if (bar == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                     throw null;
                  } else {
                     // The bar is hidden here as well as at progress 100 in onProgressChanged,
                     // whichever comes first.
                     bar.setVisibility(View.GONE);
                     // Read on every finished page, so the CSS and banner follow the plan state at
                     // that moment, including after navigation inside the WebView.
                     boolean hasPlan = WebFragment.this.hasActivePlan();
                     // Hides page parts and starts playback; without a plan the video is blurred and a banner is shown
                     String script = StringsKt.trimIndent("\n                    (function() {\n                        var style = document.createElement('style');\n                        style.innerHTML = `\n                            .card-body { display: none !important; }\n                            * {\n                                -webkit-user-select: none !important;\n                                -webkit-touch-callout: none !important;\n                                -webkit-tap-highlight-color: transparent !important;\n                            }\n                            a { -webkit-touch-callout: none !important; }\n                            "
                        + (!hasPlan
                        ? "\n                    /* Subtle blur for non-subscribers */\n                    #vplayer video, .video-js video, video {\n                        filter: blur(3px) !important;\n                    }\n                    \n                    /* Overlay banner style - below breadcrumb */\n                    .member-overlay-msg {\n                        display: block !important;\n                        width: 100% !important;\n                        text-align: center !important;\n                        color: white !important;\n                        font-size: 14px !important;\n                        font-weight: bold !important;\n                        background: linear-gradient(90deg, #e91e63, #9c27b0) !important;\n                        padding: 10px !important;\n                        margin: 0 !important;\n                    }\n                    "
                        : "")
                        + "\n                        `;\n                        document.head.appendChild(style);\n                        \n                        // Auto-play video after a short delay\n                        setTimeout(function() {\n                            // Try to find and play video\n                            var video = document.querySelector('video');\n                            if (video) {\n                                video.muted = true; // Mute first to allow autoplay\n                                video.play().catch(function(e) { console.log('Autoplay failed:', e); });\n                            }\n                            \n                            // Try Video.js player\n                            if (typeof videojs !== 'undefined') {\n                                var players = videojs.getPlayers();\n                                for (var id in players) {\n                                    if (players[id]) {\n                                        players[id].muted(true);\n                                        players[id].play();\n                                    }\n                                }\n                            }\n                            \n                            // Try clicking play button if exists\n                            var playBtn = document.querySelector('.vjs-big-play-button, .plyr__control--overlaid, [class*=\"play\"]');\n                            if (playBtn) {\n                                playBtn.click();\n                            }\n                        }, 1500);\n                        \n                        "
                        + (!hasPlan
                        ? "\n                    // Create overlay message after breadcrumb\n                    if (!document.getElementById('memberOverlay')) {\n                        var breadcrumb = document.querySelector('nav[aria-label=\"breadcrumb\"]') || document.querySelector('.breadcrumb');\n                        if (breadcrumb) {\n                            var overlay = document.createElement('div');\n                            overlay.id = 'memberOverlay';\n                            overlay.className = 'member-overlay-msg';\n                            overlay.textContent = '\u101d\u102b\u1038\u1014\u1031\u1010\u102c\u1016\u103b\u1031\u102c\u1000\u103a\u1016\u102d\u102f\u1037 Member \u101d\u1004\u103a\u1015\u102b';\n                            breadcrumb.parentNode.insertBefore(overlay, breadcrumb.nextSibling);\n                        }\n                    }\n                    "
                        : "") + "\n                    })();\n                ");
                     // The script joins fixed pieces and adds the two plan-dependent parts only
                     // when hasPlan is false; its result callback is null, so the return value is
                     // ignored. The banner step first checks for its element id, so a second run
                     // on the same page adds no second banner, while the style element has no such
                     // check and is appended on every run. The play step waits 1500 ms, then tries
                     // a video element, every Video.js player and a play-like button in turn.
                     if (view != null) {
                        view.evaluateJavascript(script, null);
                     }
                  }
               }

               @Override
               public void onPageStarted(WebView view, String url, Bitmap favicon) {
                  // Shows the bar again at the start of each page load, since the finish handler
                  // hid it.
                  super.onPageStarted(view, url, favicon);
                  ProgressBar bar = WebFragment.this.progressBar;
                  if (bar != null) {
                     bar.setVisibility(View.VISIBLE);
                  } else {
                     Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                     throw null;
                  }
               }
            });
            target = this.webView;
            if (target != null) {
               // Reports load progress and swaps the page for a fullscreen video view and back;
               // its two fields hold the state of that swap.
               target.setWebChromeClient(new WebChromeClient() {
                  // Non-null only while a fullscreen video view is shown; it also serves as the
                  // flag that refuses a second fullscreen request.
                  private View customView;
                  // Kept so the page can be told when the fullscreen view closes; cleared along
                  // with customView.
                  private CustomViewCallback customViewCallback;

                  // Reverses onShowCustomView. It removes the video view, shows the WebView,
                  // notifies the page, clears both fields, and resets the system UI flags to
                  // bring the bars back.
                  @Override
                  public void onHideCustomView() {
                     super.onHideCustomView();
                     // fullscreenContainer must exist in fragment_web, and requireView throws if
                     // the fragment's view is already gone.
                     FrameLayout container = (FrameLayout)WebFragment.this.requireView().findViewById(R.id.fullscreenContainer);
                     container.removeView(this.customView);
                     container.setVisibility(View.GONE);
                     WebView web = WebFragment.this.webView;
                     View decorView = null;
                     if (web != null) {
                        web.setVisibility(View.VISIBLE);
                        this.customView = null;
                        CustomViewCallback callback = this.customViewCallback;
                        if (callback != null) {
                           callback.onCustomViewHidden();
                        }

                        this.customViewCallback = null;
                        Activity activity = WebFragment.this.getActivity();
                        if (activity != null) {
                           Window window = activity.getWindow();
                           if (window != null) {
                              decorView = window.getDecorView();
                           }
                        }

                        if (decorView != null) {
                           decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                           return;
                        }
                     } else {
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                     }
                  }

                  @Override
                  public void onProgressChanged(WebView view, int progress) {
                     super.onProgressChanged(view, progress);
                     ProgressBar bar = WebFragment.this.progressBar;
                     if (bar != null) {
                        // The bar mirrors each progress value and is hidden once it reaches
                        // exactly 100.
                        bar.setProgress(progress);
                        if (progress == 100) {
                           bar = WebFragment.this.progressBar;
                           if (bar == null) {
                              Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                              throw null;
                           }

                           bar.setVisibility(View.GONE);
                        }

                     } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                     }
                  }

                  @Override
                  public void onShowCustomView(View view, CustomViewCallback callback) {
                     super.onShowCustomView(view, callback);
                     // A request while one view is shown is refused: the new view is not attached
                     // and its callback is told at once that it is hidden, so the page does not
                     // wait on it.
                     if (this.customView != null) {
                        if (callback != null) {
                           callback.onCustomViewHidden();
                        }

                     } else {
                        // Both values are stored before any view change so onHideCustomView can
                        // undo the swap later.
                        this.customView = view;
                        this.customViewCallback = callback;
                        FrameLayout container = (FrameLayout)WebFragment.this.requireView().findViewById(R.id.fullscreenContainer);
                        // The video view goes into the separate container while the WebView is
                        // hidden, so only the video shows in place of the page.
                        container.addView(view);
                        container.setVisibility(View.VISIBLE);
                        WebView web = WebFragment.this.webView;
                        if (web != null) {
                           web.setVisibility(View.GONE);
                           View decorView = null;
                           // The activity or its window can be null when the fragment is detached;
                           // then the system bars are left unchanged.
                           Activity activity = WebFragment.this.getActivity();
                           if (activity != null) {
                              Window window = activity.getWindow();
                              if (window != null) {
                                 decorView = window.getDecorView();
                              }
                           }

                           // Without a decor view the video still shows in the container; only the
                           // system bars stay visible.
                           if (decorView != null) {
                              // sticky immersive fullscreen
                              decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                           }
                        } else {
                           Intrinsics.throwUninitializedPropertyAccessException("webView");
                           throw null;
                        }
                     }
                  }
               });
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("webView");
               throw null;
            }
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
         }
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("webView");
         throw null;
      }
   }

   public final boolean canGoBack() {
      // A caller can check this before goBack to choose between page history and its own back
      // handling.
      WebView webView = this.webView;
      if (webView != null) {
         return webView.canGoBack();
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("webView");
         throw null;
      }
   }

   public final void goBack() {
      WebView webView = this.webView;
      if (webView != null) {
         // Does nothing when there is no history, so calling it without checking canGoBack first
         // does nothing on the first page.
         if (webView.canGoBack()) {
            webView = this.webView;
            if (webView != null) {
               webView.goBack();
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("webView");
               throw null;
            }
         }
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("webView");
         throw null;
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_web, container, false);
   }

   @Override
   public void onDestroyView() {
      WebView webView = this.webView;
      if (webView != null) {
         // destroy runs before super.onDestroyView, while the fragment's views still exist.
         webView.destroy();
         super.onDestroyView();
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("webView");
         throw null;
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      WebView webView = this.webView;
      if (webView != null) {
         // Pauses the WebView's extra processing, such as animations, while the fragment is not in
         // the foreground; onResume reverses it.
         webView.onPause();
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("webView");
         throw null;
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      WebView webView = this.webView;
      if (webView != null) {
         webView.onResume();
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("webView");
         throw null;
      }
   }

   @Override
   @SuppressLint("SetJavaScriptEnabled")
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      View found = view.findViewById(R.id.progressBar);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.progressBar = (ProgressBar)found;
      found = view.findViewById(R.id.webView);
      Intrinsics.checkNotNullExpressionValue(found, "findViewById(...)");
      this.webView = (WebView)found;
      // setupWebView must run before loadUrl so the settings and clients apply to the first page.
      this.setupWebView();
      this.loadUrl();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final WebFragment newInstance() {
         // Takes no arguments because the page address is a constant and plan state is read from
         // AuthManager, so nothing needs passing in a Bundle.
         return new WebFragment();
      }
   }
}
