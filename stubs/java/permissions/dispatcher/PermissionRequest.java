/*
 * Stand-in for PermissionsDispatcher's PermissionRequest (the served 4.x takes AndroidX fragments,
 * not this app's support-library fragments): the choice a rationale dialog passes on.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
