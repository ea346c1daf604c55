/*
 * Lets a holder look up data bindings by component id, get or swap its BoxLayout binder, and bind
 * a ViewDataBinding with an action tag.
 */
package app.channel.ui;

import androidx.databinding.ViewDataBinding;

public interface DataBindingHost
{
    /**
     * Null-object host: both getters return null and both setters ignore their input, so callers
     * must handle null results.
     */
    DataBindingHost EMPTY = new DataBindingHost()
    {
        @Override
        public <T extends ViewDataBinding> T findBindingById(int componentId)
        {
            return null;
        }
        
        @Override
        public BoxLayout getBinder()
        {
            return null;
        }
        
        @Override
        public void setBinder(BoxLayout binder)
        {
            // no-op
        }
        
        @Override
        public void bind(ViewDataBinding viewDataBinding, int actionTag)
        {
            // no-op
        }
    };
    
    <T extends ViewDataBinding> T findBindingById(int componentId);
    BoxLayout getBinder();
    void setBinder(BoxLayout binder);
    void bind(ViewDataBinding viewDataBinding, int actionTag);
}
