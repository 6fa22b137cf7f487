package com.dorvira.postiveinfotech;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.dorvira.positiveinfotech.R;
import com.dorvira.postiveinfotech.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;
import start.AppStart;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static String tabs(HomeActivity home) {
        TabLayout tabLayout = home.findViewById(R.id.home_tab);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            labels.append(tabLayout.a(i).d().toString().trim()).append('|');
        }
        return labels.toString();
    }

    @Test
    public void startReachesHomeWithTheCatalogueTabs() throws Exception {
        AppStart.serve(LocalServer.sample());
        HomeActivity home = AppStart.launch();
        assertEquals("Home|Love|Party|Artists|", tabs(home));
    }
}
