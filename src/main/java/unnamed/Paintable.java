/*
 * Lets Label.measure and Container.measure pick the matching renderer method, so one stored
 * renderer measures both kinds.
 */
package unnamed;

// What a label asks of the renderer it accepted.
public interface Paintable {

   Dimension measureLabel(Label l);

   Dimension measureContainer(Container c);
}
