package com.renberia.app.module.story.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dravavio.registry.RegistryManager;
import com.renberia.app.App;
import com.renberia.app.dao.entity.WorkBackGroundAudioDaoEntity;
import com.renberia.app.greendao.WorkBackGroundAudioDaoEntityDao;
import com.renberia.app.module.main.MainActivity;
import com.renberia.app.module.story.load.BGMManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

public class BackgroundMusicTest extends StoryJobTest {

    private static String musicUrl;

    /** The same stand-in, with music in 机关城: a media entry marked in its first scene, turned off in the next. */
    @BeforeClass
    public static void storyWithMusic() throws Exception {
        int port = server.port();
        server.stop();
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getClassLoader().getResourceAsStream("stubserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (com.google.gson.JsonElement e : data.getAsJsonArray("stories")) {
            JsonObject story = e.getAsJsonObject();
            if ("机关城".equals(story.get("workName").getAsString())) {
                JsonObject media = new JsonObject();
                media.addProperty("id", "jg_music");
                media.addProperty("url", "{base}/static/audio/gate.mp3");
                story.getAsJsonArray("media").add(media);
                JsonArray script = story.getAsJsonArray("script");
                script.get(0).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("text", "☛背景图：jg_music☚");
                JsonObject off = new JsonObject();
                off.addProperty("text", "☛关闭背景音乐☚");
                script.get(1).getAsJsonObject().getAsJsonArray("lines").add(off);
            }
        }
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(port, file.getPath());
        musicUrl = "http://localhost:" + port + "/static/audio/gate.mp3";
    }

    /**
     * The music marked in the opening scene is kept for the story in the database and plays on the
     * chat screen; the marker 关闭背景音乐 stops it and clears the stored music.
     */
    @Test
    public void musicPlaysThenIsTurnedOff() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(musicUrl), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MainActivity main = mainScreen();
        // hold-to-talk mode: in voice mode the chat listens after each scene, with the music paused
        RegistryManager.getInstance().put("/App/IsASRModel", "true");
        ChatActivity chat = openFromHome(main, "机关城");
        waitForText(chat, "城门的机关锁出了问题。拨左边的齿轮，还是右边的？");
        assertEquals("jg_music", storedMusic().getBgmId());
        assertEquals(musicUrl, storedMusic().getBgmUrl());
        waitUntil("the music playing", () -> BGMManager.getInstance().bgmMediaPlayer != null
                && BGMManager.getInstance().bgmMediaPlayer.isPlaying());

        // the player keeps to the states a real one allows
        Shadows.shadowOf(BGMManager.getInstance().bgmMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        typeAndSend(chat, "左边");
        waitForText(chat, "好！有长进。");
        waitUntil("the music stopped", () -> !playing());
        assertEquals("", storedMusic().getBgmId());
        // the chat screen asks for its music again when it shows; none is left to start
        BGMManager.getInstance().play();
        assertFalse(playing());
    }

    private static boolean playing() {
        return BGMManager.getInstance().bgmMediaPlayer != null && BGMManager.getInstance().bgmMediaPlayer.isPlaying();
    }

    private static WorkBackGroundAudioDaoEntity storedMusic() {
        List<WorkBackGroundAudioDaoEntity> rows = App.getDaoSession().getWorkBackGroundAudioDaoEntityDao().queryBuilder()
                .where(WorkBackGroundAudioDaoEntityDao.Properties.StoryName.eq("机关城")).list();
        assertTrue(rows.toString(), rows.size() == 1);
        return rows.get(0);
    }
}
