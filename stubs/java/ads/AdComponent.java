// Stand-in for an ads SDK internal: a built ad component.
package ads;

public interface AdComponent {
}
