/*
 * A MediaPlayer subclass that adds nothing; its no-argument constructor only calls MediaPlayer's.
 */
package app.misc;

import android.media.MediaPlayer;

public class RingtonePlayer extends MediaPlayer
{
    public RingtonePlayer(){
        super();
    }
}
