package net.milalio.milalio.hub;

/**
 * Marks every locally kept doctor-circle message read (runs off the main thread).
 */
class MessageMarkReadTask implements Runnable {

    MessageMarkReadTask(DoctorCircleMessageActivity activity) {
    }

    @Override
    public void run() {
        MessageDao.getInstance().markAllRead();
    }
}
