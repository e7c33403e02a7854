/*
 * A Robolectric test on an English device. It waits for the home tab titles to show the
 * dictionary's translations, then checks that a story intro with no dictionary entry keeps its own
 * text.
 */
package com.renberia.app;

import android.view.View;

import com.renberia.app.module.main.BrowseTest;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.main.home.HomeRecommendFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Robolectric qualifiers for English, US region and a 400dp by 1200dp screen; the locale sets the
 * language the dictionary loads for.
 */
@Config(qualifiers = "en-rUS-w400dp-h1200dp")
public class DictionaryTest extends BrowseTest {

    /**
     * The dictionary outlives the Application that each test makes, and another test may have
     * loaded it for its own language.
     */
    @Before
    public void forgetLoadedDictionary() throws Exception {
        // Finds the private flag by its name. If isInitDictionary is renamed in DictionaryManager,
        // this step throws NoSuchFieldException and every test here fails.
        Field loaded = DictionaryManager.class.getDeclaredField("isInitDictionary");
        loaded.setAccessible(true);
        ((AtomicBoolean) loaded.get(DictionaryManager.getInstance())).set(false);
    }

    /**
     * On an English device the home tabs show the words of the stand-in's CSV, which the app
     * loads at agreement compliance from the registry's schema, host and port.
     */
    @Test
    public void homeTabsShowTheDictionaryWords() {
        MainActivity main = openMain();
        View tabs = main.findViewById(R.id.tabLayout);
        // Waits instead of asserting at once, because the dictionary is loaded from the server
        // after the main screen opens.
        waitUntil("translated tabs in " + texts(tabs), () -> texts(tabs).containsAll(Arrays.asList("Featured", "Popular", "Categories")));
        // a word the dictionary lacks, such as a story's intro, shows as given
        HomeRecommendFragment popular = homeTab(main, "Popular", HomeRecommendFragment.class);
        // Finds a story row by its title and checks the intro inside that row, not anywhere in the
        // tab.
        View row = row(popular.getView().findViewById(R.id.storyRecyclerView), "The Cat of Bluestone Lane");
        waitUntil("the intro", () -> texts(row).contains("雨后的青石巷，一只叼着旧钥匙的黑猫，把你带回了一段被遗忘的往事。"));
    }
}
