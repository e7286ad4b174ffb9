/*
 * Marker type that extends Component and adds no members of its own.
 */
package unnamed;

public interface EditorListener extends Component {
    
}
