// Stand-in for iFlytek MSC: result of a lexicon upload.
package com.iflytek.cloud;

public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
