/*
 * Keeps profile strings in the app's private "login_details" shared preferences file, so the
 * values outlive any one User object, and every User opened from the same app sees the same data.
 * Each setter caches its value in a field and queues a write. Each getter rereads preferences and
 * overwrites its field, so a field only mirrors the last read or write. A missing key reads back
 * as an empty string, and removeUser wipes the whole file.
 */
package com.qualevel.batteryapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class User {

    Context context;
    SharedPreferences sharedPreferences;
    /**
     * Each field is set by its setter and overwritten by its getter; what callers receive always
     * comes from preferences, so assigning a field directly changes nothing a getter returns.
     */
    private String id,username,nicename,email,url,registered,displayname,firstname,lastname,nickname,description,capabilities,avatar,pass,gender,phone,name;


    public User(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app; opening the same name from another Context
        // yields the same stored entries.
        sharedPreferences = context.getSharedPreferences("login_details", Context.MODE_PRIVATE);
    }

    public String getPhone() {
        // Before setPhone has ever run, this returns "" rather than null, because "" is the
        // default passed to getString.
        return phone=sharedPreferences.getString("phone","");
    }

    public String getGender() {
        return gender=sharedPreferences.getString("gender","");
    }

    public void setPhone(String phone) {
        this.phone = phone;
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value, but an abrupt process exit can lose the
        // write.
        sharedPreferences.edit().putString("phone" ,phone).apply();
    }

    public void setGender(String gender) {
        this.gender = gender;
        sharedPreferences.edit().putString("gender" ,gender).apply();
    }

    public String getName() {
        return name=sharedPreferences.getString("name","");

    }

    public void setName(String name) {
        this.name = name;
        // Passing null to putString removes the key, after which getName returns "" again.
        sharedPreferences.edit().putString("name" ,name).apply();
    }

    public String getPass() {
        // Validation.validate reads this value together with getName.
        return pass=sharedPreferences.getString("pass","");

    }

    public void setPass(String pass) {
        this.pass = pass;
        sharedPreferences.edit().putString("pass" ,pass).apply();
    }

    public String getId() {
        return id=sharedPreferences.getString("id","");
    }
    public String getUsername() {
        return username=sharedPreferences.getString("username","");
    }
    public String getNicename() {
        return nicename=sharedPreferences.getString("nicename","");
    }
    public String getEmail() {
        return email=sharedPreferences.getString("email","");
    }
    public String getUrl() {
        return url=sharedPreferences.getString("url","");
    }
    public String getRegistered() {
        return registered=sharedPreferences.getString("registered","");
    }
    public String getDisplayname() {
        return displayname=sharedPreferences.getString("displayname","");
    }
    public String getFirstname() {
        return firstname=sharedPreferences.getString("firstname","");
    }
    public String getLastname() {
        return lastname=sharedPreferences.getString("lastname","");
    }
    public String getNickname() {
        return nickname=sharedPreferences.getString("nickname","");
    }
    public String getDescription() {
        return description=sharedPreferences.getString("description","");
    }
    public String getCapabilities() {
        return capabilities=sharedPreferences.getString("capabilities","");
    }
    public String getAvatar() {
        return avatar=sharedPreferences.getString("avatar","");
    }

    public void setId(String id) {
        this.id = id;
        // Each setter opens its own editor, so filling in a full profile issues one apply per
        // field rather than a single batched commit.
        sharedPreferences.edit().putString("id",id).apply();
    }
    public void setUsername(String username) {
        this.username = username;
        sharedPreferences.edit().putString("username",username).apply();
    }
    public void setNicename(String nicename) {
        this.nicename = nicename;
        sharedPreferences.edit().putString("nicename",nicename).apply();
    }
    public void setEmail(String email) {
        this.email = email;
        sharedPreferences.edit().putString("email",email).apply();
    }
    public void setUrl(String url) {
        this.url = url;
        sharedPreferences.edit().putString("url",url).apply();
    }
    public void setRegistered(String registered) {
        this.registered = registered;
        sharedPreferences.edit().putString("registered",registered).apply();
    }
    public void setDisplayname(String displayname) {
        this.displayname = displayname;
        sharedPreferences.edit().putString("displayname" ,displayname).apply();
    }
    public void setFirstname(String firstname) {
        this.firstname = firstname;
        sharedPreferences.edit().putString("firstname" ,firstname).apply();
    }
    public void setLastname(String lastname) {
        this.lastname = lastname;
        sharedPreferences.edit().putString("lastname" ,lastname).apply();
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
        sharedPreferences.edit().putString("nickname" ,nickname).apply();
    }
    public void setDescription(String description) {
        this.description = description;
        sharedPreferences.edit().putString("description" ,description).apply();
    }
    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
        sharedPreferences.edit().putString("capabilities" ,capabilities).apply();

    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
        sharedPreferences.edit().putString("avatar" ,avatar).apply();
    }
    public void removeUser()
    {
        // clear() drops every key in "login_details", including keys that no setter here writes;
        // afterwards every getter returns "".
        sharedPreferences.edit().clear().apply();
    }
}
