// Stand-in for dkplayer's player-exo module (xyz.doikki.videoplayer.exo), whose ExoPlayer 2.18.1
// dependency the registry does not serve. Written from this app's callers: the factory hands out
// dkplayer-java's AndroidMediaPlayer, which plays through android.media.MediaPlayer.
package xyz.doikki.videoplayer.exo;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

public class ExoMediaPlayerFactory extends PlayerFactory<AndroidMediaPlayer> {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
