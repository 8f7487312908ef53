// Stand-in for the WeBank face verification SDK (com.tencent.cloud.huiyansdkface), not served: one of its screens, which never opens here.
package com.tencent.cloud.huiyansdkface.facelight.ui;

import android.app.Activity;

public class FaceVerifyActivity extends Activity {
}
