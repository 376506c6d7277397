/*
 * A callback that receives a voice command code with optional data.
 */
package com.dorvidor.sinzartv.voice;

public interface OnVoiceCommandListener {
    void onVoiceCommand(int command,Object data);
}
