package com.renberia.app;

import android.view.View;

import com.renberia.app.module.main.BrowseTest;
import com.renberia.app.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

@Config(qualifiers = "en-rUS-w400dp-h1200dp")
public class DictionaryTest extends BrowseTest {

    /**
     * The dictionary outlives the Application that each test makes, and another test may have
     * loaded it for its own language.
     */
    @Before
    public void forgetLoadedDictionary() throws Exception {
        Field loaded = DictionaryManager.class.getDeclaredField("isInitDictionary");
        loaded.setAccessible(true);
        ((AtomicBoolean) loaded.get(DictionaryManager.getInstance())).set(false);
    }

    /**
     * G6: on an English device the home tabs show the words of the stand-in's CSV, which the app
     * loads at agreement compliance from the registry's schema, host and port.
     */
    @Test
    public void homeTabsShowTheDictionaryWords() {
        MainActivity main = openMain();
        View tabs = main.findViewById(R.id.tabLayout);
        waitUntil("translated tabs in " + texts(tabs), () -> texts(tabs).containsAll(Arrays.asList("Featured", "Popular", "Categories")));
    }
}
