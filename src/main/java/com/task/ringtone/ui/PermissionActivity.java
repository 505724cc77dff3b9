/*
 * A tap on the allow button requests the permissions with request code 786, and the system answers
 * in onRequestPermissionsResult. On success the activity stores the flag, opens MainActivity with
 * the enter and exit animations, and finishes, so back does not return here. Any other outcome
 * shows a toast and keeps the screen, so the user can tap again.
 */
package com.task.ringtone.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.myringtone.ringtone.best.music.ringtone2021.R;
import com.task.ringtone.prefs.StatusPrefs;

/**
 * Asks for the permissions that the intro asks for; once they are granted, stores isAllowPermission and
 * opens MainActivity.
 */
public class PermissionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.button_allow).setOnClickListener(new AllowClickListener());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needs the same request code as the click and at least three results, all three granted.
        // A cancelled request gives an empty grantResults and falls through to the toast.
        if (requestCode == 786 && grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            new StatusPrefs(getApplicationContext()).setBoolean("isAllowPermission", true);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // Must follow startActivity directly to apply these animations to that transition.
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        } else {
            Toast.makeText(this, "Please Allow Permission", Toast.LENGTH_LONG).show();
        }
    }

    final class AllowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The 786 here must match the code checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_SETTINGS}, 786);
        }
    }
}
