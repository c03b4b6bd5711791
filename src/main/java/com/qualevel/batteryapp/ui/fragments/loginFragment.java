/*
 * Inflates fragment_login and wires its button to start ActivityLogin; nothing else runs.
 */
package com.qualevel.batteryapp.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.ui.activities.ActivityLogin;

/**
 * Shown after logout: says the user is signed out, and its button opens the login screen.
 */
public class loginFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        Button login = v.findViewById(R.id.login_button);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the login screen on top of the host activity. The host is not finished,
                // so it stays underneath and shows again when ActivityLogin closes.
                startActivity(new Intent(getActivity(), ActivityLogin.class));
            }
        });
        return v;
    }
}
