/*
 * Shows the stored profile of the signed-in user and links to the orders, billing and shipping
 * screens, and it also logs the user out. onCreateView reads a User built from the activity and
 * fills five labels. It then wires click listeners that each replace the contents of
 * fragement_container. The back key returns to HomeFragment.
 */
package com.qualevel.batteryapp.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qualevel.batteryapp.R;
import com.qualevel.batteryapp.utils.User;

import java.text.MessageFormat;

public class MyAccount extends Fragment {

    /**
     * View references bound in onCreateView; the first five hold profile text and the last four
     * are clickable entries.
     */
    TextView username,usercontact,useremail,userpassword,usergender,MyOrderId,BillingInfoId,ShippingInfoId,Logout;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View v= inflater.inflate(R.layout.fragment_my_account,container,false);
        // Focus is needed so the root view's key listener receives the back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handling only ACTION_DOWN keeps a single back press to a single transaction;
                // true consumes the key.
                if (event.getAction()==KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
                    Fragment fragment = new HomeFragment();
                    FragmentManager fragmentManager =  getFragmentManager();
                    FragmentTransaction transaction =  fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragement_container, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    return true;
                } else {
                    return false;
                }
            }
        });
        username=v.findViewById(R.id.username);
        usercontact=v.findViewById(R.id.usercontact);
        useremail=v.findViewById(R.id.useremail);
        userpassword=v.findViewById(R.id.userpassword);
        usergender=v.findViewById(R.id.usergender);
        // The displayed values come from this User; MessageFormat writes a null value as the text
        // "null" in place of {0}.
        User user = new User(getActivity());
        user.getName();
        username.setText(MessageFormat.format("Name:{0}", user.getUsername()));
        usercontact.setText(MessageFormat.format("Contact: {0}", user.getPhone()));
        useremail.setText(MessageFormat.format("Email:{0}", user.getEmail()));
        // The password is never read; a fixed mask is shown instead.
        userpassword.setText("Password:*****");
        usergender.setText(MessageFormat.format("Gender:{0}", user.getGender()));
        MyOrderId=v.findViewById(R.id.MyOrderId);
        MyOrderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded on the back stack, so back returns to this account screen.
                Fragment fragment = new MyOrders();
                FragmentManager fragmentManager =  getFragmentManager();
                FragmentTransaction transaction =  fragmentManager.beginTransaction();
                transaction.replace(R.id.fragement_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });
        Logout=v.findViewById(R.id.Logout);
        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored user before showing the login screen, so that screen starts
                // with no saved user.
                User user = new User(getActivity());
                user.removeUser();
                Toast.makeText(getActivity(), "Logout !!!", Toast.LENGTH_SHORT).show();
                loginFragment fragment = new loginFragment();
                FragmentManager fragmentManager =  getFragmentManager();
                FragmentTransaction transaction =  fragmentManager.beginTransaction();
                transaction.replace(R.id.fragement_container, fragment);
                // Unlike the other navigations here, this replace is not added to the back stack.
                transaction.commit();
            }
        });
        BillingInfoId=v.findViewById(R.id.BillingInfoId);
        BillingInfoId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded on the back stack, so back returns here.
                Fragment fragment = new BillingInformation();
                FragmentManager fragmentManager =  getFragmentManager();
                FragmentTransaction transaction =  fragmentManager.beginTransaction();
                transaction.replace(R.id.fragement_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        ShippingInfoId=v.findViewById(R.id.ShippingInfoId);
        ShippingInfoId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded on the back stack, so back returns here.
                Fragment fragment = new ShippingInformation();
                FragmentManager fragmentManager =  getFragmentManager();
                FragmentTransaction transaction =  fragmentManager.beginTransaction();
                transaction.replace(R.id.fragement_container, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });
        return  v;
    }



}
