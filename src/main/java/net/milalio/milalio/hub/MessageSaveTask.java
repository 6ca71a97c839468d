package net.milalio.milalio.hub;

import java.util.List;

import net.milalio.milalio.entity.DoctorCircleMessageEntity;

/**
 * Keeps received doctor-circle messages in the local record (runs off the main thread).
 */
class MessageSaveTask implements Runnable {

    private final List<DoctorCircleMessageEntity> messages;

    MessageSaveTask(DoctorCircleMessageActivity activity, List<DoctorCircleMessageEntity> messages) {
        this.messages = messages;
    }

    @Override
    public void run() {
        MessageDao.getInstance().saveMessages(messages);
    }
}
