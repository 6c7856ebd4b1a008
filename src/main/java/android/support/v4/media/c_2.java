/*
 * Holds the state used to connect to a media browser service: a Bundle carrying
 * extra_client_version 1 is passed as root hints to a platform MediaBrowser built here.
 */
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.f_2;

import c1.i_2;

import h.v_2;

public class c_2 {
    public final a_2 d = new a_2(this);
    public final l.b_2 e = new l.b_2();
    public final Context a;
    public final Bundle c;
    public final MediaBrowser b;
    public i_2 f;
    public Messenger g;
    public MediaSessionCompat$Token h;


    public c_2(Context context, ComponentName serviceComponent, v_2 browserFactory) {
        this.a = context;
        this.c = new Bundle();
        this.c.putInt("extra_client_version", 1);
        // The factory gets its back-reference before its a field is handed to MediaBrowser as the
        // connection callback.
        browserFactory.b = this;
        this.b = new MediaBrowser(context, serviceComponent, (f_2) browserFactory.a, this.c);
    }
}
