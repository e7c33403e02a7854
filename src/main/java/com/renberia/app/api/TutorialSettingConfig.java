/*
 * Response bean for queryTutorialGuide. tutorialSetting holds the skip and exit button labels plus
 * an ordered list of steps, and each step pairs an audio reference with display text. The nested
 * classes are static, so they can be created without an enclosing instance.
 */
package com.renberia.app.api;

import java.io.Serializable;
import java.util.List;

public class TutorialSettingConfig implements Serializable {

    private TutorialSettingDTO tutorialSetting;

    public TutorialSettingDTO getTutorialSetting() {
        return tutorialSetting;
    }

    public void setTutorialSetting(TutorialSettingDTO tutorialSetting) {
        this.tutorialSetting = tutorialSetting;
    }

    public static class TutorialSettingDTO implements Serializable {

        private String skipButton;
        private String exitButton;
        /**
         * The List keeps steps in the order they are stored; it is null until set, so callers must
         * check before iterating.
         */
        private List<TutorialStepConfigDTO> tutorialStepConfig;

        public String getSkipButton() {
            return skipButton;
        }

        public void setSkipButton(String skipButton) {
            this.skipButton = skipButton;
        }

        public String getExitButton() {
            return exitButton;
        }

        public void setExitButton(String exitButton) {
            this.exitButton = exitButton;
        }

        public List<TutorialStepConfigDTO> getTutorialStepConfig() {
            return tutorialStepConfig;
        }

        public void setTutorialStepConfig(List<TutorialStepConfigDTO> tutorialStepConfig) {
            this.tutorialStepConfig = tutorialStepConfig;
        }

        public static class TutorialStepConfigDTO implements Serializable {

            /**
             * audio and text are independent Strings, and either stays null if never set.
             */
            private String audio;
            private String text;

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

        }
    }
}
