/*
 * Shows setup help for the chosen player type in a WebView. It reads the MPC or VLC how-to HTML
 * from the app assets and swaps each placeholder word for the string resource of the same name. It
 * then loads the result with the asset folder as base URL. replaceStrings covers the placeholders
 * both pages share, and onCreate adds the ones specific to each player.
 */
package com.obvavio.tordanix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.obvavio.entities.ConnectionType;

import java.io.IOException;
import java.util.Scanner;

/**
 * Help activity.
 */
public class SetupInstructionsActivity extends Activity {

    /**
     * HTML webView to display the content.
     */
    private WebView webView;

    /**
     * Replace common strings in help html files.
     * 
     * @param s
     * @return Updated string.
     */
    private String replaceStrings(String s) {
        // Each replace swaps every literal occurrence, in chain order. A placeholder that is part
        // of a longer one would also be rewritten, and so would text inside an inserted string
        // that matches a later placeholder.
        return s.replace("sc_select_host", getStringResource("sc_select_host"))
                .replace("sc_add_host", getStringResource("sc_add_host"))
                .replace("sc_vlc_enable_web_ui_1", getStringResource("sc_vlc_enable_web_ui_1"))
                .replace("sc_vlc_enable_web_ui_2", getStringResource("sc_vlc_enable_web_ui_2"))
                .replace("sc_vlc_enable_web_ui_3", getStringResource("sc_vlc_enable_web_ui_3"))
                .replace("sc_fill_host_info", getStringResource("sc_fill_host_info"))
                .replace("man_determine_ip_title", getStringResource("man_determine_ip_title"))
                .replace("man_determine_ip_1", getStringResource("man_determine_ip_1"))
                .replace("man_determine_ip_2", getStringResource("man_determine_ip_2"))
                .replace("man_setup_remote_title", getStringResource("man_setup_remote_title"))
                .replace("man_setup_remote_selected_host",
                        getStringResource("man_setup_remote_selected_host"))
                .replace("man_setup_remote_add_new_host",
                        getStringResource("man_setup_remote_add_new_host"))
                .replace("man_setup_remote_select_host_from_list",
                        getStringResource("man_setup_remote_select_host_from_list"))
                .replace("man_setup_question_marks", getStringResource("man_setup_question_marks"))
                .replace("man_setup_profit", getStringResource("man_setup_profit"));
    }

    /**
     * Get a string from application resources by it's resource name.
     * 
     * @param name
     *            constant string name.
     * @return
     */
    private String getStringResource(String name) {
        // getIdentifier returns 0 when no string has that name, and getString then throws
        // Resources.NotFoundException, so every placeholder listed needs a matching string
        // resource.
        int id = getResources().getIdentifier(name, "string", getPackageName());
        return getString(id);
    }

    /**
     * Action to open a full-sized screenshot from the help html.
     * 
     * @param v
     */
    public void actionOpenImage(View v) {
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(LayoutIds.SETUP);

        // Find the web view showing the help.
        webView = (WebView) findViewById(ResourceIds.WEB_VIEW);

        // Load different html's for MPC and VLC.
        ConnectionType playerType = ConnectionType.values()[getIntent().getIntExtra("PlayerKey",
                ConnectionType.MPC.ordinal())];
        // The extra holds a ConnectionType ordinal and defaults to MPC when missing; every other
        // type gets the VLC page.
        if (playerType == ConnectionType.MPC) {
            setTitle(StringIds.TITLE_MPC_SETUP);
            // try-with-resources closes the Scanner and, with it, the asset stream.
            try (Scanner scanner = new Scanner(getAssets().open("mpc_how_to.html"))) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // file as one token.
                String html = scanner.useDelimiter("\\A").next();
                html = replaceStrings(html);
                html = html
                        .replace("man_mpc_web_interface_enable_title",
                                getStringResource("man_mpc_web_interface_enable_title"))
                        .replace("man_mpc_web_interface_enable_1",
                                getStringResource("man_mpc_web_interface_enable_1"))
                        .replace("man_mpc_web_interface_enable_2",
                                getStringResource("man_mpc_web_interface_enable_2"))
                        .replace("man_setup_remote_mpc_1", getStringResource("man_setup_remote_mpc_1"));

                // The asset base URL lets relative links in the page resolve against the assets
                // folder.
                webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "");
            } catch (IOException e) {
            }
        } else {
            setTitle(StringIds.TITLE_VLC_SETUP);
            // Same steps as the MPC branch, with the VLC page and its own placeholders.
            try (Scanner scanner = new Scanner(getAssets().open("vlc_how_to.html"))) {
                String html = scanner.useDelimiter("\\A").next();
                html = replaceStrings(html);
                html = html
                        .replace("man_vlc_web_interface_enable_title",
                                getStringResource("man_vlc_web_interface_enable_title"))
                        .replace("man_vlc_web_interface_enable_1",
                                getStringResource("man_vlc_web_interface_enable_1"))
                        .replace("man_vlc_web_interface_enable_2",
                                getStringResource("man_vlc_web_interface_enable_2"))
                        .replace("man_vlc_web_interface_enable_3",
                                getStringResource("man_vlc_web_interface_enable_3"))
                        .replace("man_setup_remote_vlc_1", getStringResource("man_setup_remote_vlc_1"));

                webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "");
            } catch (IOException e) {
            }
        }

        AppController.getInstance();
        AppController.isDebuggable();
    }
}
