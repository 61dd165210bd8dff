package com.lin.home.ui.fragment

import com.lin.baselib.bean.game.GameAnchorModel

/**
 * Click handler for a game anchor item
 */
internal class GameAnchorClickHandler(private val exploreFragment: ExploreFragment) : Function1<GameAnchorModel, Unit> {

    override fun invoke(gameData: GameAnchorModel) {
        // Hands the tapped game anchor to the explore fragment's fast match.
        exploreFragment.showFastMatchDialog(gameData)
    }
}
