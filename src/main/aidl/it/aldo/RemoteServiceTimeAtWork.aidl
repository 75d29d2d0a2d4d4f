package it.aldo;

// What Activity__Menu asks of Service__CoreRemoteTimeAtWork once it is bound.
interface RemoteServiceTimeAtWork {
    void doServiceTask();
}
