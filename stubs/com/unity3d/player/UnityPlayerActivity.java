// Stand-in for Unity's UnityPlayerActivity: a plain Activity. The Unity engine is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
