// Stand-in for MagicIndicator's IPagerIndicator (not served by any registry).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {

    void onPageSelected(int position);
}
