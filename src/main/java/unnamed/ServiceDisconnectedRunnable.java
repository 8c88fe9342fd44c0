package unnamed;

/**
 * Reports to the connection handler that the service was disconnected.
 */
public final class ServiceDisconnectedRunnable implements Runnable {
    public final ServiceConnectionHandler connectionHandler;

    public ServiceDisconnectedRunnable(ServiceConnectionHandler connectionHandler) {
        this.connectionHandler = connectionHandler;
    }

    @Override
    public final void run() {
        // Every run reports the same status, 2, and the same message.
        this.connectionHandler.reportStatus(2, "Service disconnected");
    }
}
