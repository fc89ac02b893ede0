/*
 * Plays one stream in an ExoPlayer, configured by intent extras such as those PlayerLib.playVideo
 * sets. onCreate fills the title and, when both team names are present, the match views. It then
 * builds a media source whose type DefaultMediaSourceFactory infers from the URL, adding a
 * ClearKey DRM session manager only when both key id and key are non-empty. The player is built in
 * onCreate and released in onDestroy, so each activity instance owns exactly one player.
 */
package com.example.playerlib

import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import coil.load
import com.beltaria.burmesetv.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.LocalMediaDrmCallback
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/**
 * Plays a stream (HLS, DASH or progressive, told by its URL), with ClearKey DRM when a key id and
 * key are given.
 */
class PlayerActivity : AppCompatActivity() {

    /**
     * Null before onCreate and again after onDestroy.
     */
    private var player: ExoPlayer? = null

    /** The source that the player was given. */
    var mediaSource: MediaSource? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        supportActionBar?.hide()

        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        findViewById<TextView>(R.id.tvPlayerTitle).text = title
        val home = intent.getStringExtra(EXTRA_HOME_TEAM).orEmpty()
        val away = intent.getStringExtra(EXTRA_AWAY_TEAM).orEmpty()
        // Match details only show for a match (both teams given).
        if (home.isNotEmpty() && away.isNotEmpty()) {
            findViewById<View>(R.id.matchInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvHomeTeam).text = home
            findViewById<TextView>(R.id.tvAwayTeam).text = away
            findViewById<TextView>(R.id.tvLeague).text = intent.getStringExtra(EXTRA_LEAGUE).orEmpty()
            findViewById<TextView>(R.id.tvStatus).text = intent.getStringExtra(EXTRA_STATUS).orEmpty()
            loadLogo(R.id.ivHomeLogo, intent.getStringExtra(EXTRA_HOME_LOGO))
            loadLogo(R.id.ivAwayLogo, intent.getStringExtra(EXTRA_AWAY_LOGO))
        }

        // Absent extras become empty strings; an empty key id or key leaves the factory without
        // any DRM.
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        val keyId = intent.getStringExtra(EXTRA_KEY_ID).orEmpty()
        val key = intent.getStringExtra(EXTRA_KEY).orEmpty()
        val factory = DefaultMediaSourceFactory(DefaultHttpDataSource.Factory())
        if (keyId.isNotEmpty() && key.isNotEmpty()) {
            // LocalMediaDrmCallback answers key requests with the JSON from clearKeyLicense, so no
            // license server is contacted.
            val drm = DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.CLEARKEY_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(LocalMediaDrmCallback(clearKeyLicense(keyId, key).toByteArray()))
            // The factory hands this same manager to every media item it creates.
            factory.setDrmSessionManagerProvider { drm }
        }
        val source = factory.createMediaSource(MediaItem.fromUri(Uri.parse(url)))
        mediaSource = source
        // Setting playWhenReady after prepare starts playback as soon as enough data is buffered.
        player = ExoPlayer.Builder(this).build().also {
            findViewById<StyledPlayerView>(R.id.playerView).player = it
            it.setMediaSource(source)
            it.prepare()
            it.playWhenReady = true
        }
    }

    private fun loadLogo(id: Int, url: String?) {
        if (!url.isNullOrEmpty()) findViewById<ImageView>(id).load(url)
    }

    override fun onDestroy() {
        // Release frees the decoders and network resources. Clearing the field keeps later code
        // from touching a released player.
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "stream_url"
        const val EXTRA_KEY_ID = "key_id"
        const val EXTRA_KEY = "key_value"
        const val EXTRA_TITLE = "title"
        const val EXTRA_HOME_TEAM = "home_team"
        const val EXTRA_AWAY_TEAM = "away_team"
        const val EXTRA_HOME_LOGO = "home_logo"
        const val EXTRA_AWAY_LOGO = "away_logo"
        const val EXTRA_LEAGUE = "league"
        const val EXTRA_STATUS = "match_status"

        /** ClearKey license JSON; keys given as hex are turned into the base64url it needs. */
        fun clearKeyLicense(keyId: String, key: String): String =
            "{\"keys\":[{\"kty\":\"oct\",\"k\":\"${b64Url(key)}\",\"kid\":\"${b64Url(keyId)}\"}],\"type\":\"temporary\"}"

        /**
         * Strips dashes, so a UUID-style id of 36 characters becomes 32 hex digits. Exactly 32 hex
         * digits are returned as their 16 bytes in unpadded base64url. Any other value, such as
         * one already in base64url, is returned unchanged.
         */
        private fun b64Url(value: String): String {
            val hex = value.replace("-", "")
            if (hex.length != 32 || !hex.all { it in "0123456789abcdefABCDEF" }) return value
            // Each byte comes from two hex digits; "ff" parses to 255 and is stored as -1 in the
            // signed byte.
            val bytes = ByteArray(16) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
            return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        }
    }
}
