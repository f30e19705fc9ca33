package com.ss.android.lark.vote.message.service.model

import com.bytedance.lark.pb.basic.v1.Entity
import com.bytedance.lark.pb.vote.v1.PaginatedVotedIndexInfo

/** One loaded page of an option's voters, with the users it names and the vote's version. */
class VoteDataResult(val version: Long?, val entity: Entity, val votedIndexInfo: PaginatedVotedIndexInfo)
